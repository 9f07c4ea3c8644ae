/*
 * Stand-in for LeanCloud's LCIMMessageOption. Delivery here is immediate and in process, so no receipt
 * follows a message; the option is taken as the real client takes it.
 */
package cn.leancloud.im.v2;

public class LCIMMessageOption {
    private boolean receipt;

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }
}

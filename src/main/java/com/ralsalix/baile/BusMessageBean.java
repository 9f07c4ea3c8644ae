/*
 * Event object posted on EventBus between screens, made of an integer code from the constants
 * below and an optional byte payload.
 */
package com.ralsalix.baile;

public class BusMessageBean {
    //发送信息
    public final static int sendMessage = 0x81;

    public final static int stopScanBleMessage = 0x82;

    public final static int typeProductMessage = 0x83;

    public final static int connectedMessage = 0x84;

    public final static int disConnectMessage = 0x85;

    public final static int yaliNotifyMessage = 0x86;

    public final static int batteryChangeMessage = 0x87;

    public final static int readBatteryMessage = 0x88;

    public final static int startScanBleMessage = 0x89;

    public final static int privateOpen = 0x90;


    /**
     * bytes stays null when the single-argument constructor is used, so callers of getBytes must
     * allow for null.
     */
    private int messageCode;
    private byte[] bytes;
    public BusMessageBean(int code,byte[] bytes){
        messageCode = code;
        this.bytes = bytes;
    }
    public BusMessageBean(int code){
        messageCode = code;
    }
    public byte[] getBytes(){
        return bytes;
    }
    //返回信息
    public int getMessageCode(){
        return messageCode;
    }
}

/*
 * Checked exception that carries only a caller-supplied message, with no cause.
 */
package com.ralsalix.baile.musicdata;

public class WavFileException extends Exception
{
    public WavFileException(final String message)
    {
        super(message);
    }
}

/*
 * Serialises little-endian ints, shorts and floats, raw bytes and NUL-terminated UTF-8 strings
 * into a fixed-size array, advancing position after each write. The byte order matches
 * ByteBufferReader. The buffer never grows, so a write past its end throws
 * ArrayIndexOutOfBoundsException.
 */
package com.example.jjhome.network;

import java.io.UnsupportedEncodingException;

public class ByteWriter {

    public byte[] data =null;

    public int position;
    public ByteWriter(int bufferLength)
    {
        data = new byte[bufferLength];
        position=0;
    }

    /**
     * The lowest byte goes first: 0x12345678 is stored as 78 56 34 12.
     */
    public void putInt(int value, byte[] b, int offset) {   
        b[offset+3] = (byte) (value >> 24);   
        b[offset+2] = (byte) (value >> 16);   
        b[offset+1] = (byte) (value >> 8);   
        b[offset] = (byte) (value );    
    }
    /**
     * Only the low 16 bits of value are stored.
     */
    public void putShort(int value, byte[] b, int offset) {
        b[offset+1] = (byte)(value >>8);
        b[offset] = (byte) (value);
    }
    /**
     * The float's bit pattern is emitted low byte first; byteValue keeps the low 8 bits on each
     * shift.
     */
    public void putFloat(float value, byte[] b, int offset) {
        int l=Float.floatToIntBits(value);
        for(int i=0;i<4;i++){
            b[offset+i]=new Integer(l).byteValue();
            l=l>>8;
        }
    }
    public void writeBytes(byte[] d)
    {
        for(int i=0;i<d.length;i++){
            data[position++]=d[i];
        }
    }
    public void writeInt(int num)
    {

        putInt(num, data, position);
        position+=4;
    }
    public void writeShort(short num)
    {

        putShort(num, data, position);
        position+=2;
    }
    public void writeByte(byte data)
    {
        this.data[position]=data;
        position+=1;
    }
    public void writeFloat(float num)
    {

        putFloat(num, data, position);
        position+=4;
    }
    public void writeString(String text,int maxLength) 
    {
    	
    	byte[] t=null;
		try {
			t = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {

	    	for(int i=0;i<t.length;i++)
	    	{
	    		data[position+i]=t[i];
	    	}
	    	
	    	data[position+t.length]=0;
	    	
	    	if(maxLength>0)
	    	{
	    		position+=maxLength;
	    	}
	    		
	    	else
	    	{
	    		position+=t.length;
	    		position+=1;
	    	}

	    	return ;

		}
    	catch(Throwable t2)
    	{
    		for(int i=0;i<t.length;i++)
        	{
        		data[position+i]=t[i];
        	}
        	

        	data[position+t.length]=0;
        	
        	
        	if(maxLength>0)
        	{
        		position+=maxLength;
        	}
        	else
        	{
        		position+=t.length;
        		position+=1;
        	}

        	
    		throw t2;
    	}
    	// Copies the UTF-8 bytes of text, not its chars, so a non-ASCII character takes more than
    	// one byte.
    	for(int i=0;i<t.length;i++)
    	{
    		data[position+i]=t[i];
    	}
    	

    	// The terminator sits right after the text; in a fixed field, any bytes past it keep
    	// whatever data already held.
    	data[position+t.length]=0;
    	
    	
    	// A fixed field advances by maxLength whatever the text length; otherwise the text plus
    	// its NUL is skipped.
    	if(maxLength>0)
    	{
    		position+=maxLength;
    	}
    	else
    	{
    		position+=t.length;
    		position+=1;
    	}
    }

}

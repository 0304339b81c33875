/*
 * Reads little-endian numbers and NUL-terminated or fixed-width UTF-8 strings from the byte array
 * data, using a shared cursor position. Each read starts at position and advances it by the bytes
 * it consumed, so fields must be read in the order they were laid out. Callers fill data either
 * through loadData or by writing into the public array directly and then rewinding.
 */
package com.example.jjhome.network;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class ByteBufferReader {
    /**
     * Left null by the no-argument constructor, so it must be assigned before any read.
     */
    public byte[] data = null;

    int position;

    public ByteBufferReader(int bufferLength)
    {
        data = new byte[bufferLength];
    }

    public ByteBufferReader()
    {
        position=0;
    }

    /**
     * Little-endian: {0x01, 0, 0, 0} gives 1; masking with 0xff stops negative bytes from
     * sign-extending.
     */
    public static int bytesToInt( byte[] b )
    {
        int i=0;
        i=(((int)b[3]&0xff) << 24) | (((int)b[2]&0xff) << 16) | (((int)b[1]&0xff) << 8) | ((int)b[0]&0xff);

        return i;
    }
    /**
     * {0x34, 0x12} gives 0x1234.
     */
    public static short bytesToShort( byte[] b )
    {
        return (short)(((short)(b[1])&0x00ff)<<8 | (short)b[0] &0x00ff);
    }
    /**
     * The bytes are assembled little-endian, as in bytesToInt, and the bits are then reinterpreted
     * as an IEEE 754 float.
     */
    public static float bytesToFloat( byte[] b )
    {
        int i=0;
        for (int j = 0; j < 4; j++)
        {
            i +=(b[j] & 0xff) << (j*8);
        }
        return Float.intBitsToFloat(i);
    }
    /**
     * b[1] is the high byte and b[0] the low byte; a negative byte counts as 256 plus its value.
     */
    public char bytesToChar(byte[] b)
    {

        byte high=b[1];
        byte low=b[0];
        char src=0;
        int temp=0;
        if(high>0)
        {
            temp +=high;
        }
        else
        {
            temp=256+high;
        }

        temp*=256;
        // The mask drops the bit above 16: a high byte of 0 becomes 256, times 256 is 0x10000, and
        // this masks to 0.
        temp=temp&0xffff;

        if(low>=0)
        {
            temp+=(int)low;
        }
        else
        {
            temp+=256+(int)low;
        }
        src = (char)( temp & 0xffff);
        return src;
    }

    /**
     * There is no bounds check; a range running past the end of data throws
     * ArrayIndexOutOfBoundsException.
     */
    static byte[] copyBytes(byte[] data,int pos,int len)
    {
        byte[] dest=new byte[len];



        for(int i=0;i<len;i++)
        {
            dest[i]=data[pos+i];
        }

        return dest;
    }


    /**
     * Copies the first len bytes of g into data and rewinds; len must fit in both arrays.
     */
    public int loadData(byte[] g,int len)
    {
        for(int i=0;i<len;i++)
        {
            data[i]=g[i];
        }
        position=0;
        return 0;
    }
    int reset()
    {
        position=0;
        return 0;
    }
    public void setPosition(int _position)
    {
        position=_position;
    }

    public byte[] readBytes(int len)
    {
        byte[] subData=copyBytes(data,position,len);
        position+=len;
        return subData;
    }
    public float readFloat()
    {
        int len=4;
        float tmpf=bytesToFloat(copyBytes(data,position,len));

        position+=len;
        return tmpf;
    }
    public byte readByte()
    {
        int len=1;
        byte tmpS=data[position];

        position+=len;
        return tmpS;
    }
    public short readShort()
    {
        int len=2;
        short tmpS=bytesToShort(copyBytes(data,position,len));

        position+=len;
        return tmpS;
    }
    public int readInt()
    {
        int len=4;
        int tmpI=bytesToInt(copyBytes(data,position,len));

        position+=len;
        return tmpI;
    }
    /**
     * Reads at most len bytes, stopping at a NUL, and always advances position by the whole len.
     */
    public String readFixedString(int len)
    {

        return readCString(data,len);
    }

    public String readCString(byte[] buff,int fixedLength)
    {
        String text=null;
        int len=0;
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        for(;;)
        {
            // The end of data ends the string instead of throwing.
            if(position+len<0||position+len>=data.length)
            {
                break;
            }
            if(data[position+len]==0)
            {
                break;
            }
            bos.write(data[position+len]);
            len++;

            if(fixedLength>0)
            {
                if(len>=fixedLength)
                {
                    break;
                }
            }
        }
        try {
            text=bos.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {

            text=null;

            if(fixedLength<=0)
            {

                position += len;
                position += 1;
            }
            else
            {
                position += fixedLength;
            }

            return text;
        }
        catch(Throwable other)
        {
            text=null;

            if(fixedLength<=0)
            {

                position += len;
                position += 1;
            }
            else
            {
                position += fixedLength;
            }

            return text;
        }

        // A variable-length string also skips its NUL, so "abc" advances by 4; a fixed field skips
        // its full width, so "abc" in a 64-byte field advances by 64.
        if(fixedLength<=0)
        {

            position+= len;
            position+=1;
        }
        else
        {
            position +=fixedLength ;
        }
        return text;
    }
}

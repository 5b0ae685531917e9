package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class BinaryBase{

    private final int entryCount;

    public BinaryBase(byte[] data)
            throws IOException{
        // The header starts with the entry count, a big-endian unsigned short
        entryCount = new DataInputStream(new ByteArrayInputStream(data)).readUnsignedShort();
    }

    public final int getEntryCount(){
        return entryCount;
    }
}

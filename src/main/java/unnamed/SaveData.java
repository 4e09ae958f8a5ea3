/*
 * Keeps one byte record per named record store. Saving empties the store, creating it if needed,
 * and adds the new record; loading returns the first record enumerated. Failures are swallowed,
 * and printed on load and delete. Loading returns null when the store is missing or empty.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveData {
    private static SaveData instance = null;

    private SaveData()
    {
    }

    public static SaveData getInstance()
    {
        if(instance == null)
            instance = new SaveData();
        return instance;
    }

    public static byte[] loadRecord(String s)
    {
        byte b[] = null;
        try
        {
            RecordStore rs = RecordStore.openRecordStore(s, false);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            if(re.hasNextElement())	b = rs.getRecord(re.nextRecordId());
            re.destroy();
            rs.closeRecordStore();
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
        return b;
    }

    public static void saveRecord(String s, byte b[], int off, int len)
    {
        RecordStore rs = null;
        RecordEnumeration re = null;
        try
        {
            rs = RecordStore.openRecordStore(s, true);
            re = rs.enumerateRecords(null, null, false);
            // Every existing record is deleted first, so the store ends up holding only the new
            // record.
            for(; re.hasNextElement(); rs.deleteRecord(re.nextRecordId()));
            rs.addRecord(b, off, len);
        }
        catch(Exception e) { }
        try
        {
            if(re != null) re.destroy();
            if(rs != null) rs.closeRecordStore();
        }
        catch(Exception e) { }
    }

    public static void deleteStore(String s)
    {
        try
        {
            System.out.println("deleting ... " + s);
            RecordStore.deleteRecordStore(s);
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
    }
}

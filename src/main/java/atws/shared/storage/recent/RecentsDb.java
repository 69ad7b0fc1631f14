package atws.shared.storage.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import control.ContractItem;

/**
 * The recent contracts, in an SQLite database of the app's storage. Added contracts are kept in
 * memory until flush() stores them.
 */
public class RecentsDb extends SQLiteOpenHelper {
    private static final String TABLE = "recents";
    private static final String KEY = "contract_key";
    private static final String DESCRIPTION = "description";

    private final List<ContractItem> m_added = new ArrayList<>();

    public RecentsDb(Context context) {
        super(context, "recents.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY + " TEXT NOT NULL, "
                + DESCRIPTION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored recent contracts, newest first. */
    public ArrayList<RecentEntry> getRecents() {
        ArrayList<RecentEntry> recents = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[] {KEY, DESCRIPTION}, null, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                recents.add(new RecentEntry(new ContractItem(cursor.getString(0), cursor.getString(1))));
            }
        }
        return recents;
    }

    /** Adds a recent contract; it is stored at the next flush(). */
    public void add(ContractItem contract) {
        m_added.add(contract);
    }

    /** Stores the contracts added since the last flush; a contract stored before moves to the front. */
    public void flush() {
        if (m_added.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContractItem contract : m_added) {
                db.delete(TABLE, KEY + "=?", new String[] {contract.getContractKey()});
                ContentValues values = new ContentValues();
                values.put(KEY, contract.getContractKey());
                values.put(DESCRIPTION, contract.getDescription());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        m_added.clear();
    }
}

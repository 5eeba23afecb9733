/*
 * Opens the app's private SQLite database named DB_NAME, creating it if missing, through the
 * Context given at construction.
 */
package velbelix.jshx.com.velbelix.view.pickeraddress.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库辅助类：打开应用的 SQLite 数据库（不存在时创建）
 */
public class DBManager {

    /**
     * Changing this name points every caller at a different, new empty database.
     */
    public static final String DB_NAME = "velbelix.db";
    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase() {
        return context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }
}

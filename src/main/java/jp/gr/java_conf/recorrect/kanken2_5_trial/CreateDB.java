/*
 * Reads the raw questions resource line by line on a background thread and inserts each selected
 * line as a row of the table named by its second field, all inside one transaction. The rows are
 * committed only if the whole file is read without an exception. The constructor can build a
 * progress dialog that cannot be cancelled; onPreExecute shows it and onPostExecute dismisses it.
 * onPostExecute also sets the KEY_CREATEDB preference, so that flag is written only after
 * doInBackground has returned normally.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads the questions of res/raw/questions into the database. Each line is tab separated:
 * number, table, day, order, genre, question, answer, pass mark. Only the lines numbered from
 * the given number on are loaded: 0 loads every line, 100 those added by the 1.0.8 update.
 */
public class CreateDB extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final int firstNumber;
    /**
     * Stays null when showProgress is false, which is why every use checks for null first.
     */
    private ProgressDialog progressDialog;

    public CreateDB(Context context, int firstNumber, boolean showProgress) {
        this.context = context;
        this.firstNumber = firstNumber;
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.createdb_message));
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Opening a writable database runs DatabaseHelper.onCreate the first time, so the three
        // tables exist before any insert.
        DBAdapter.DatabaseHelper helper = new DBAdapter.DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.questions), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line with fewer than eight fields, or with a non-numeric number field, throws
                // here or below. The finally block then ends the transaction without marking it
                // successful, so nothing from this run is kept.
                String[] item = line.split("\t");
                int number = Integer.parseInt(item[0]);
                // With firstNumber 100, a line numbered 99 is skipped and a line numbered 100 is
                // inserted; with 0, every line passes.
                if (number < firstNumber) continue;
                ContentValues values = new ContentValues();
                // The line number becomes the primary key, so a number already in the table is not
                // inserted again; insert returns -1 for it and the loop carries on.
                values.put("_id", number);
                values.put("day", Integer.parseInt(item[2]));
                values.put("ord", Integer.parseInt(item[3]));
                values.put("genre", item[4]);
                values.put("question", item[5]);
                values.put("answer", item[6]);
                values.put("wall", Integer.parseInt(item[7]));
                // Columns not put here start as NULL (provisional, judge), except round, which
                // takes its default of 0.
                db.insert(item[1], null, values);
            }
            // This is reached only after every line has been read, so a partial load is rolled
            // back by endTransaction.
            db.setTransactionSuccessful();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
            helper.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        context.getSharedPreferences(MainActivity.PREF_KEY, Context.MODE_PRIVATE).edit()
                .putBoolean(MainActivity.KEY_CREATEDB, true).apply();
        if (progressDialog != null) progressDialog.dismiss();
    }
}

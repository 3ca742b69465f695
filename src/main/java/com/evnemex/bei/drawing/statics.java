/*
 * Shows stored training records from a SQLite file on external storage, filtered by an instruction
 * picked in a spinner. onCreate builds the spinner, opens the helper and loads the first list.
 * Choosing a spinner item only records spinner_num, and the list is rebuilt when the btn_add view
 * reaches onClick. doWhileCursorToArray fills mInfoArray from the report table and binds it to the
 * ListView. Tapping a row looks up the full record by its start time and shows it in a dialog, and
 * each query opens and closes its own read-only connection to the file.
 */
package com.evnemex.bei.drawing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

public class statics extends Activity implements AdapterView.OnItemSelectedListener{

    public  static  final  String PACKAGE_NAME = "com.evnemex.bei.drawing/files/"; // 패키지 위치 (package name)
    public  static  final  String COPY2DATABASE_NAME = "drawing.db"; // 데이터베이스 이름 (db name)

    private static final String TAG = "TestDataBaseActivity";
    private DBopenHandler mDbOpenHelper;
    private Cursor mCursor;

    private InfoClass mInfoClass;
    /**
     * Backs the list adapter; rows are appended in cursor order, so a tapped row's list position
     * is its index here.
     */
    private ArrayList<InfoClass> mInfoArray;
    private listviewadapter mAdapter;
    private ListView mListView;
    ArrayList<String> arraylist;
    /**
     * Spinner position, 0 to 13, turned into an nMISSION1 value by doWhileCursorToArray.
     */
    private int spinner_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statics);
        // The spinner is set up first so spinner_num has a value before the first load.
        spinner_show();
        mListView =  findViewById(R.id.lv_list);

        mDbOpenHelper = new DBopenHandler(this);
        mDbOpenHelper.open();
        mInfoArray = new ArrayList<InfoClass>();
        /* show database */
        doWhileCursorToArray(spinner_num);

            // Logs the start time, nMISSION2 and nVALUE of each row from the first load.
            for(InfoClass i : mInfoArray) {
                Log.d(TAG, "ID = " + i.sSTIME);
                Log.d(TAG, "name = " + i.nMISSION2);
                Log.d(TAG, "contact = " + i.nVALUE);
            }
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate; the queries in this class open the database file
        // directly rather than through it.
        mDbOpenHelper.close();
        super.onDestroy();
    }

    /**
     * Appends the report rows for one spinner position to mInfoArray, then sets a new adapter and
     * a new click listener on the list. It never clears the array, so a caller must clear it first
     * or rows from the last load stay and repeat.
     */
    private void doWhileCursorToArray(int spinner_num)
    {
        int combo_index;
        combo_index = spinner_num + 1;
        // Positions 0 to 10 give 1 to 11 and shift by 3 to 4 to 14; positions 11 to 13 give 12 to
        // 14 and shift by 6 to 18 to 20. For example, position 0 queries nMISSION1 = 4 and
        // position 12 queries 19.
        if( combo_index > 0 && combo_index < 12)
            combo_index += 3;
        else if( combo_index > 11)
                combo_index += 6;
        // The path ends in Android/data/com.evnemex.bei.drawing/files/drawing.db under external
        // storage; opening throws if the file cannot be opened.
        SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                        + PACKAGE_NAME + COPY2DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);

        Cursor mCursor = sqlite.rawQuery("select * from report where nMISSION1 =" + combo_index + ";",null);
        Log.e(TAG, "COUNT = " + mCursor.getCount());
        while(mCursor.moveToNext())
        {
            // Each list row keeps only start time, nMISSION2 and nVALUE; the other columns are
            // read again when the row is tapped.
            mInfoClass = new InfoClass(mCursor.getString(mCursor.getColumnIndex("sSTIME")),
                    mCursor.getString(mCursor.getColumnIndex("nMISSION2")), mCursor.getString(mCursor.getColumnIndex("nVALUE")));
            mInfoArray.add(mInfoClass);
        }
        mCursor.close();
        sqlite.close();

        mAdapter = new listviewadapter(this, mInfoArray);
        mListView.setAdapter(mAdapter);

        // 리스트뷰 아이템 클릭
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Every value starts as null, so when no row matches, the dialog shows the text
                // null for each field.
                String stline = null,svline = null,stime = null,sendtime= null, sovertime= null, strainingtime= null,nvalue= null;
                String nwline= null,nmline= null,npline= null;
                Log.e(TAG, "ID = tester tester " + position);
                Log.e(TAG, "ID = tester tester " + mInfoArray.get(position).sSTIME);
                SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                                + PACKAGE_NAME + COPY2DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);

                // bound as a parameter so the stored start time is matched as a value
                Cursor mCursor = sqlite.rawQuery("select * from report where sSTIME = ?;",
                        new String[]{ String.valueOf(mInfoArray.get(position).sSTIME) });
                Log.e(TAG, "COUNT = " + mCursor.getCount());

                // If several rows share this start time, each pass overwrites the strings and the
                // last row's values are shown.
                while(mCursor.moveToNext())
                {
                    stime = mCursor.getString(mCursor.getColumnIndex("sSTIME"));
                    sendtime = mCursor.getString(mCursor.getColumnIndex("sETIME"));
                    sovertime = mCursor.getString(mCursor.getColumnIndex("sTTIME"));
                    strainingtime = mCursor.getString(mCursor.getColumnIndex("nTIME"));
                    stline = mCursor.getString(mCursor.getColumnIndex("nTLINE"));
                    svline = mCursor.getString(mCursor.getColumnIndex("nVLINE"));
                    npline = mCursor.getString(mCursor.getColumnIndex("nP"));
                    nwline = mCursor.getString(mCursor.getColumnIndex("nW"));
                    nmline = mCursor.getString(mCursor.getColumnIndex("nM"));
                    nvalue = mCursor.getString(mCursor.getColumnIndex("nVALUE"));

                }
                mCursor.close();
                sqlite.close();
                alert_popup(stime, sendtime, sovertime, strainingtime, stline, svline, npline, nwline, nmline, nvalue);
            }
        });
    }

    /**
     * Joins the ten values, in parameter order, into one message; OK only dismisses the dialog.
     */
    public void alert_popup(String stime, String sendtime, String sovertime, String strainingtime
            , String stline, String svline, String npline, String nwline, String nmline,  String nvalue) {
        new AlertDialog.Builder(statics.this)
                .setTitle("STATISTICS")
                .setMessage("Start Study Date : " + stime + "\n" +
                        "End Study Date : " +  sendtime + "\n" +
                        "Running Time : "  + sovertime + "\n" +
                        "Over Time : " +  strainingtime + "\n" +
                        "Training Line : "  + stline + "\n" +
                        "Correct answer : " +  svline + "\n" +
                        "Line connect : " +  npline + "\n" +
                        "Line width : "  + nwline + "\n" +
                        "Line type : "  + nmline + "\n" +
                        "Value : "  + nvalue + "\n")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e(TAG,"확인 클릭");
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Handles the btn_add view: the array is cleared and the current adapter told before
     * refilling, because doWhileCursorToArray only appends.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add: {
                mInfoArray.clear();
                mAdapter.notifyDataSetChanged();
                doWhileCursorToArray(spinner_num);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.e(TAG, "ID = " + position);
        // Only stores the position; the list keeps its old rows until onClick reloads it.
        spinner_num = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    public void spinner_show( ) {

        arraylist = new ArrayList<String>();
        arraylist.add("Instruction 1");
        arraylist.add("Instruction 2");
        arraylist.add("Instruction 3");
        arraylist.add("Instruction 4");
        arraylist.add("Instruction 5");
        arraylist.add("Instruction 6");
        arraylist.add("Instruction 7");
        arraylist.add("Instruction 8");
        arraylist.add("Instruction 9");
        arraylist.add("Instruction 10");
        arraylist.add("Instruction 11");
        arraylist.add("Instruction 12");
        arraylist.add("Instruction 13");
        arraylist.add("Instruction 14");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,arraylist);

        Spinner sp = findViewById(R.id.spinner1);

        sp.setPrompt("Select Instruction");
        sp.setAdapter(adapter);
        sp.setOnItemSelectedListener(this);

        // An ArrayAdapter uses the position as item id, so this reads the selected position, the
        // first entry once setAdapter has run.
        spinner_num = (int)sp.getSelectedItemId();
    }

}

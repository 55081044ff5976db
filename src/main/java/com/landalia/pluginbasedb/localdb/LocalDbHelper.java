/*
 * Builds the list of splash statements from two string-array resources and pairs each statement
 * with the colour at the same index. getInstance makes a new helper on every call, and that helper
 * holds the application context. getSplashStatements reads the resources afresh each time.
 */
package com.landalia.pluginbasedb.localdb;

import android.content.Context;

import com.landalia.pluginbasedb.localdb.bean.SplashStatements;
import com.landalia.towdemensioncodewithlogo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The local data shipped with the app: the splash statements and their colours, two parallel
 * arrays in res/values/arrays_data.xml.
 */
public class LocalDbHelper {
    private final Context context;

    private LocalDbHelper(Context context) {
        this.context = context;
    }

    public static LocalDbHelper getInstance(Context context) {
        return new LocalDbHelper(context.getApplicationContext());
    }

    public List<SplashStatements> getSplashStatements() {
        String[] statements = context.getResources().getStringArray(R.array.splash_statements);
        String[] colors = context.getResources().getStringArray(R.array.splash_statement_colors);
        List<SplashStatements> list = new ArrayList<>();
        // The statements array sets the length, and colours are read by the same index. The colour
        // array needs at least as many entries or colors[i] throws ArrayIndexOutOfBoundsException;
        // extra colours are ignored.
        for (int i = 0; i < statements.length; i++) {
            SplashStatements splashStatements = new SplashStatements();
            splashStatements.setStatements(statements[i]);
            splashStatements.setTxtColor(colors[i]);
            list.add(splashStatements);
        }
        return list;
    }
}

/*
 * Reads a text file from the app's assets as UTF-8 and returns its content as one string. readLine
 * drops line terminators, so lines are joined with no separator: "a\nb" gives "ab". An IOException
 * is printed and an empty string is returned.
 */
package com.mivaro.allpersonlive.gift.asset;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileReader {
    public static String readAssetFile(Context context, String name) {
        try {
            StringBuilder sb = new StringBuilder();
            InputStream is = context.getResources().getAssets().open(name);
            BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            try {
                String line;
                while ((line = r.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                // Closing in finally releases the stream even when reading fails partway.
                r.close();
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }
}

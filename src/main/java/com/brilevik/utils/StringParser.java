/*
 * Decodes a Base64 blob once, when the class loads, into a table of numbered strings that
 * getString reads back by integer key. The static block splits the decoded UTF-8 text into lines
 * of the form number=text and keeps the text after the first '=' as the value. It silently skips
 * lines whose key is not an integer, and any failure during decoding leaves the table empty or
 * only partly filled.
 */
package com.brilevik.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.StringReader;

public class StringParser {
    
    private static String stringEncodeBase64 = "MT11c2VybXNnDQoyPWRldmljZWlkDQozPXNlc3Npb25pZA0KND1ndXNlcg0KNT1ncHdkDQo2PXVzZXINCjc9cHdkDQo4PWluZGV4DQo5PWdhbWVpZA0KMTA9cGtnaWQNCjExPWNoYW5uZWxpZA0KMTI9bW9kZQ0KMTM9c2lnbmtleQ0KMTQ9ZGF0YXMNCjE1PXVzZXJzDQoxNj11c2VybmFtZQ0KMTc9cGFzc3dvcmQNCjE4PWNyZWF0ZSB0YWJsZSANCjE5PSAoIF9pZCBJTlRFR0VSIHByaW1hcnkga2V5LA0KMjA9IFRFWFQgLA0KMjE9IFRFWFQpOw0KMjI9RFJPUCBUQUJMRSBJRiBFWElTVFMgDQoyMz3Wp7i2veG5+w0KMjQ9s8jX03Nka8jV1r46DQoyNT3Wp7i2yqew3A0KMjY9zfjC58GsvdOzrMqxDQoyNz3H67zssum1scewzfjC5y4uLg0KMjg9tcfCvLPJuaYNCjI5PdXLusXS0bTm1NoNCjMwPcT6yuTI67XE1cu6xbvyw9zC67TtzvMNCjMxPbP1yry7r8r9vt3W0C4uLg0K";
    
    private static SparseArray<String> stringMap = new SparseArray<String>();
    
    static {
        try {
            byte[] p_b = Base64.decode(stringEncodeBase64, Base64.NO_WRAP);
            
            StringReader reader = new StringReader(new String(p_b, "utf-8"));
            BufferedReader bReader = new BufferedReader(reader);
            String line = null;
            while((line=bReader.readLine())!=null) {
                if(!TextUtils.isEmpty(line) && line.contains("=")) {
                    // Only the first '=' splits a line, so a value may itself contain '='; for
                    // example "5=a=b" stores key 5 with value "a=b".
                    int k = line.indexOf("=");
                    try {
                        stringMap.put(Integer.valueOf(line.substring(0, k)), line.substring(k+1, line.length()));
                    } catch (Exception e) {
                        
                    }
                }
            }
            
            reader.close();
        } catch (Exception e) {
            
        }
    }
    
    
    public static String getString(int key) {
        // Returns null for any key not in the table, which means every key if decoding failed.
        return stringMap.get(key);
    }

    
    
}

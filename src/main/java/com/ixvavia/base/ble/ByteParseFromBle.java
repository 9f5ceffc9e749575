/*
 * Splits a hex-string BLE reply into fields. Optional frame markers are stripped, the payload is
 * cut into fixed-width slices, and single-byte numbers become signed decimal strings via
 * parseIntValue. Payloads of 12 hex characters give 4 fields and payloads of 16 give 6; empty
 * input or any other length yields null.
 */
package com.ixvavia.base.ble;

import android.text.TextUtils;

public class ByteParseFromBle {
    private static final String startFlag = "55aabb";
    private static final String endFlag = "0d0a";
    public static String[] parseData(String dataString) {
        if (TextUtils.isEmpty(dataString)) {
            return null;
        }

        //sign,cmd,backdata,count,vol,offset
        String[] dataResult = new String[4];

        // Markers are removed only when both are present, and matching is case-sensitive.
        if (dataString.startsWith(startFlag) && dataString.endsWith(endFlag)) {
            dataString = dataString.substring(startFlag.length(), dataString.length() - endFlag.length());
        }


        if (dataString.length()<12){
            return null;
        }

        dataResult[0] = dataString.substring(0, 6);

        dataResult[1] = dataString.substring(6, 8);

        dataResult[2] = dataString.substring(8, 10);

        // Integer.parseInt throws NumberFormatException on non-hex characters. For example, slice
        // "85" is 133, which becomes "-5".
        dataResult[3] = parseIntValue(String.valueOf(Integer.parseInt(dataString.substring(10, 12), 16)));

        if (dataString.length() == 12){
            return dataResult;
        }else if (dataString.length() == 16) {
            String[] newDataResult = {dataResult[0], dataResult[1], dataResult[2], dataResult[3], "0", "0"};
            String volString = dataString.substring(12, 14);
            String offsetString = dataString.substring(14, 16);
            newDataResult[4] = parseIntValue(String.valueOf(Integer.parseInt(volString, 16)));
            // The offset byte is doubled and 113 is subtracted before sign handling. For example,
            // "40" gives 64*2-113 = 15.
            newDataResult[5] = parseIntValue(String.valueOf(Integer.parseInt(offsetString, 16)*2-113));
            return newDataResult;
        }
        return null;
    }

    public static String parseIntValue(String valueString) {
        int value = 0;
        boolean isNegative = false;
        {
            // Values of 128 or more lose 128 and gain a minus sign, so 133 gives "-5" while 128
            // gives "0". Smaller values, including negatives, pass through unchanged.
            if (Integer.parseInt(valueString)>=128){
                value = Integer.parseInt(valueString)-128;
                if (value>0){
                    isNegative = true;
                }
            }else{
                value = Integer.parseInt(valueString);

            }
        }
        return isNegative? "-"+value:value+"";
    }
}

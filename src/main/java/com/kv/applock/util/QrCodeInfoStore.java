/*
 * Loads and saves a map from activity name to QRCodeInfo. The map is kept as one JSON string in
 * the private "sp_qrcode_info" preferences. When nothing is stored, a built-in JSON map with
 * entries for three activities is parsed instead. Gson turns the string into a HashMap on every
 * read.
 */
package com.kv.applock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.applock.beans.QRCodeInfo;

public final class QrCodeInfoStore {

    @Nullable
    public static HashMap<String, QRCodeInfo> getQrCodeInfos(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp_qrcode_info", Context.MODE_PRIVATE);
        String info = sp.getString("QRCODE_SP_DEFAULT_KEY", null);
        // A missing or empty stored value falls back to the built-in single-quoted JSON, which
        // Gson's lenient parsing accepts.
        if (TextUtils.isEmpty(info)) {
            info = "{'SetPwdActivity': {'url': 'http://portal.example', 'title': '扫描二维码', 'description': '可远程管理密码、设置应用锁定、查看设备操作记录！'}, 'ChangePwdActivity': {'url': 'http://portal.example', 'title': '扫描二维码', 'description': '可远程管理密码、设置应用锁定、查看设备操作记录！'}, 'MainLockActivity': {'url': 'http://portal.example', 'title': '扫描二维码', 'description': '可远程管理密码、设置应用锁定、查看设备操作记录！'}}";
        }
        return new Gson().fromJson(info, new TypeToken<HashMap<String, QRCodeInfo>>() {}.getType());
    }

    /**
     * Empty or null input is ignored, so an existing stored map is kept rather than cleared.
     */
    public static void saveQrCodeInfo(Context context, String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("sp_qrcode_info", Context.MODE_PRIVATE);
        sp.edit().putString("QRCODE_SP_DEFAULT_KEY", info).apply();
    }
}

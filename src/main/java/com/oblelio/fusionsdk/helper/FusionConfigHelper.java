/*
 * Reads fusion_config.properties from the app's assets on the first request. It then serves the
 * sdk_name and platform_tag keys from the cached Properties for the rest of the process.
 * FusionSDK.init uses the channel name from here to pick its adapter class.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 描述: 读取 assets 中的渠道配置, 只读一次并缓存
 */
public class FusionConfigHelper {
    private static FusionConfigHelper _instance = null;
    public static FusionConfigHelper getInstance(){
        if(_instance == null){
            _instance = new FusionConfigHelper();
        }
        return _instance;
    }

    public static final String CONFIG_FILE = "fusion_config.properties";

    private Properties mConfig = null;

    private Properties getConfig(Context context) {
        // A failed open or load still caches the empty Properties. The file is then never read
        // again, and every key returns null.
        if (mConfig == null) {
            mConfig = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                mConfig.load(in);
            } catch (IOException e) {
                JyLog.i("----------------FusionConfigHelper read " + CONFIG_FILE + " error " + e);
            }
        }
        return mConfig;
    }

    /**
     * 渠道名, 如 miquwan
     */
    public String getSdkName(Context context) {
        // Returns null when the key is absent from the file.
        return getConfig(context).getProperty("sdk_name");
    }

    /**
     * 平台标识, 如 hede_miquwan
     */
    public String getPlatformTag(Context context) {
        // Read from the same cached Properties, so it adds no second file read.
        return getConfig(context).getProperty("platform_tag");
    }
}

/*
 * Application subclass that sets up process-wide state at start and exposes it statically.
 * onCreate stores the singleton, fills AppCache, chooses the brand type and supported model list
 * from the cached package name, creates ValueCache and starts ARouter. The static URL builders,
 * getAppContext and several utilities depend on that having run. Server URLs combine getBaseUrl
 * with the brand index and the current language.
 */
package com.sylelix.base.core.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.sylelix.app.brand.AppBrand;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.tools.language.LanguageUtil;

import java.util.Locale;

public class GlobalApplication extends Application {

  private static final String TAG = "GlobalApplication";

  /**
   * 服务器的基地址
   */
  private static final String BASE_URL = "https://www.vendor.example:8443/server";

  /**
   * 1000 ms times 25, so a 25 000 ms timeout.
   */
  public static final int TIMEOUT_MS = 1000 * 25;

  /**
   * 渠道号key值（友盟渠道）
   */
  public static final String UMENG_CHANNEL_KEY = "UMENG_CHANNEL";

  public static final String APP_NAME = "ants-intelligent-housekeeper";

  /**
   * 默认蚂蚁类型
   */
  private int appType = AppBrand.KLOCK.getIndex();

  /**
   * 可支持锁型号
   */
  private String supportedModels = "KS501, KS502, KS506, KS507_sKS5A1, KS5A2, KS5A7, KS5B1, "
      + "KS5B2, KS5C1,KS5C2KS5D2,KS5E2_sKS5L2,KS5M1_s, KS5M2_sKS5S1, KS5S2, KS5T1, KS5T2, KS606, "
      + "KS607, KS608, KS609, KS610, KS611_s, KS612, KS617, KS620, KS6A6, KS6A7, KS6A9, KS6B0, "
      + "KS6B2, KS6B3,KS6D0,KS6E7, KS6E8,KS705,KS7A5_s";

  /**
   * Set in onCreate and null before that, so the static accessors here must not be used earlier.
   */
  private static GlobalApplication instance;

  public static Context getAppContext() {
    // Returns the top activity from ActivityStack when there is one, and otherwise falls back to
    // the application instance.
    return ActivityStack.getInstance().getTopActivity() == null ? instance : ActivityStack.getInstance().getTopActivity();
  }

  public static GlobalApplication getInstance() {
    return instance;
  }

  /**
   * 返回注册规则的Url
   */
  public static String getRegRuleUrl() {
    // Example: with base B, type 1 and language zh, the result is
    // B/app/regrule?type=1&language=zh.
    return getBaseUrl() + "/app/regrule?type="
        + getInstance().getAppType()
        + "&language=" + getInstance().getLanguage();
  }

  public static String getGuaranteeUrl() {
    return getBaseUrl() + "/app/guarantee?type=" + getInstance().getAppType() +
        "&language=" + getInstance().getLanguage();
  }

  public int getAppType() {
    return appType;
  }

  public String getLanguage() {
    return LanguageUtil.getLanguage(instance);
  }

  public Locale getLocale() {
    String language = LanguageUtil.getLanguage(instance);
    // Only the codes en and zh map to fixed locales. Any other value falls back to the first
    // system locale, read through getLocales on API 24 and later and through the older locale
    // field below that.
    switch (language) {
      case "en":
        return Locale.ENGLISH;
      case "zh":
        return Locale.SIMPLIFIED_CHINESE;
      default:
          return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
              getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
    }
  }

  public String getSupportedModels() {
    return supportedModels;
  }

  public static boolean isGoogleBuild(Context context) {
    try {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
      // A missing key gives false. A null metaData bundle or a failed package lookup throws, and
      // the catch also returns false.
      return applicationInfo.metaData.getBoolean("IS_GOOGLE");
    } catch (Exception e) {
        Log.e(TAG, "获取meta数据失败", e);
        return false;
    }
  }

  public static String getBaseUrl() {
    // The system property "hoursekeeper.baseUrl", when set, points the app at another server.
    return System.getProperty("hoursekeeper.baseUrl", BASE_URL);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // instance is assigned first because getAppContext, the URL builders and utilities such as
    // DeviceUtil read it through getInstance.
    instance = this;
    try {
      // A failure is only logged and start-up continues, which can leave later AppCache fields,
      // including the channel, unset.
      AppCache.init(this);
    } catch (Exception e) {
      Log.e(TAG, "GlobalInfo init error : " + e);
    }

    // 防止渠道为空
    if (StringUtils.isNotEmpty(AppCache.getChannel())) {
      // The package name stored as the channel selects the brand. CYDERIA and LAKA also narrow
      // supportedModels. Any other non-empty value, like an empty channel, keeps the KLOCK type
      // and the default model list.
      if (AppCache.getChannel().equals(AppBrand.KLOCK.getPackageName())) {
        appType = AppBrand.KLOCK.getIndex();
      } else if (AppCache.getChannel().equals(AppBrand.CYDERIA.getPackageName()))  {
        supportedModels = "KS611,KS613,KS507,KS6C1";
        appType = AppBrand.CYDERIA.getIndex();
      } else if (AppCache.getChannel().equals(AppBrand.LAKA.getPackageName()))  {
        supportedModels = "KS6A8,KS6B1";
        appType = AppBrand.LAKA.getIndex();
      } else {
        appType = AppBrand.KLOCK.getIndex();
      }
    }

    // ValueCache's maps are null until this runs, so no get or put may come before it.
    ValueCache.init();

    // ARouter's log and debug switches are turned on before init so that they apply to it.
    com.alibaba.android.arouter.launcher.ARouter.openLog();
    com.alibaba.android.arouter.launcher.ARouter.openDebug();
    com.alibaba.android.arouter.launcher.ARouter.init(instance);
  }
}

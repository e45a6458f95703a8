/*
 * Holds the SDK's shared state as static fields, plus accessors that read and write a preferences
 * file through SPUtils. Most values live only in memory for the life of the process: init data,
 * the logged-in user, game role data, support and agreement info, bind info and account page URLs.
 * The persistent accessors go through SP_UTILS and work only after init(Context) has run. Some
 * stored strings pass through JFEncrypt.encryptInfo on write and JFEncrypt.decryptInfo on read;
 * the rest are stored as given. cleanSDKData and cleanUserData reset two different subsets of the
 * in-memory fields and never touch the preferences file.
 */
package com.obdeno.fxkernel.core.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.obdeno.fxkernel.framework.safe.JFEncrypt;
import com.obdeno.fxkernel.framework.utils.SPUtils;
import com.obdeno.fxkernel.pack.StringDecoder;

/**
 * SDK缓存持久化工具类
 */
public class SDKData {
    /**
     * Name of the preferences file that init passes to SPUtils.getInstance; the constants after it
     * are keys within that file.
     */
    private static final String SDK_SP_FILE = StringDecoder.decodeString(new byte[]{},
            new byte[]{});
    /**
     * Key for the last login value; setUserLastLogin passes it through JFEncrypt.encryptInfo
     * before saving, and getUserLastLogin decrypts it after reading.
     */
    private static final String USER_LAST_LOGIN = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String USER_RECORD = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String USER_STORE_WH = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String FW_LAST_X = StringDecoder.decodeString(new byte[]{},
            new byte[]{});
    private static final String FW_LAST_Y = StringDecoder.decodeString(new byte[]{},
            new byte[]{});
    private static final String FW_SWITCH_STATUS = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String FW_GAME_SWITCH_STATUS = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String UPDATE_APK_VERSION = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String UPDATE_APK_PATH = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String RANDOM_USER_NAME = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String RANDOM_USER_PWD = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String SDK_FIRST_ACTIVE = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String SDK_APP_BOOT = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private static final String IS_AGREE_DONE = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    /**
     * Stays null until init runs, so a call to any preferences accessor before init throws
     * NullPointerException.
     */
    private static SPUtils SP_UTILS = null;

    /**
     * Public, so callers can write it directly as well as through setFloatWindowData; cleanSDKData
     * sets it back to null.
     */
    public static String floatWindowData;

    /**
     * 初始化提供持久化存储的SP对象
     */
    public static void init(Context context) {
        // Each call replaces the shared instance, so a later init with another Context repoints
        // every persistent accessor.
        SP_UTILS = SPUtils.getInstance(context, SDK_SP_FILE);
    }

    /**
     * gameSdk初始化基础数据，静态缓存
     */
    private static String sdkGID = null;
    /**
     * These init values are cleared by cleanSDKData but kept by cleanUserData.
     */
    private static String sdkAppKey = null;
    private static String sdkPartnerID = null;
    private static String sdkReferPkg = null;
    private static String sdkVer = null;

    /**
     * gameSdk登录成功用户数据，静态缓存
     */
    private static String sdkUserName = null;
    private static String sdkUserId = null;
    private static String sdkUserToken = null;
    //用户手机号
    private static String sdkUserPhone = null;
    //用户年龄
    private static int sdkUserAge = 0;
    //是否节假日
    private static int holidays = 0;
    //用户登录时的最小年龄
    private static int minAge = 0;
    //用户登录时的服务器时间
    private static long loginTime = 0;
    //用户是否实名认证
    private static boolean sdkUserIsVerify = false;
    //用户定位年龄段
    private static int sdkUserIsAdult = -1;
    //玩家是否从注销返回到登录界面
    private static boolean isDoLogout = false;
    //日志开关
    private static boolean logSwitch = false;
    //是否显示绑定
    private static boolean bindShow = false;
    /**
     * Starts as true, while the other flags here start as false; neither cleaner resets it.
     */
    private static boolean xfcShow = true;
    //手机是否绑定CP
    private static boolean phoneBind = false;
    //手机号
    private static String phoneNumber = null;
    //用户协议
    private static String userAgreement = null;
    //隐私协议
    private static String privacyAgreement = null;
    //跑马灯提示信息
    private static String userHorsePrompt = null;
    //密码找回
    private static String userFindPwd = null;
    /**
     * gameSdk游戏数据，静态缓存
     */
    //切换成XX账号
    private static String pUserId = null;
    /**
     * The p-prefixed user fields are reset by neither cleaner, so a value set here outlives both.
     */
    private static String pUserName = null;
    private static String pNickName = null;

    /**
     * cleanSDKData clears the role fields from gameRoleId through gameLastRoleName; cleanUserData
     * leaves all of them set.
     */
    private static String gameRoleId = null;
    private static String gameRoleName = null;
    private static String gameRoleLevel = null;
    private static String gameServerId = null;
    private static String gameServerName = null;
    private static String gameBalance = null;
    private static String gameVip = null;
    private static String gamePartyName = null;
    private static String gameExt = null;
    private static String gameCreateTime = null;
    private static String gameUpTime = null;
    private static String gameLastRoleName = null;
    private static String gameRoleGender = null;
    /**
     * gameRoleGender, gameRoleFightValue and gameRoleProfession are outside both clean lists, so
     * they keep their last value until set again.
     */
    private static String gameRoleFightValue = null;
    private static String gameRoleProfession = null;
    /**
     * gameSdk心跳静态缓存
     */
    //用户绑定的手机号
    private static String uBindMobile = null;
    //用户绑定的姓名
    private static String uBindIdName = null;
    //用户绑定的身份证号
    private static String uBindIdCard = null;
    //心跳信息
    private static String authBeat = null;
    //心跳次数
    private static int bootCount = 1;
    //认证信息
    private static String authUrl = null;

    /**
     * gameSdk客服静态缓存
     */
    //QQ客服
    private static String kfQQ = null;
    //电话客服
    private static String kf = null;
    //客服网址
    private static String kfurl = null;

    /**
     * gameSdk充值静态缓存
     */
    private static String currentMPayOrder = null;

    /**
     * sdk详细内容
     */
    private static String accountUrl = null;
    /**
     * The four account page URLs are cleared only by cleanUserData; cleanSDKData leaves them as
     * they are.
     */
    private static String serviceUrl = null;
    private static String voucherUrl = null;
    private static String giftUrl = null;

    /**
     * 清除所有缓存数据
     */
    public static void cleanSDKData() {
        // Resets init data, user data, bind info, most role fields, the marquee prompt and float
        // window data to null, 0 or false.
        sdkGID = null;
        sdkAppKey = null;
        sdkPartnerID = null;

        sdkReferPkg = null;
        sdkVer = null;

        // Unlike cleanUserData, this also resets the five init fields above, so getSdkGID and the
        // other init getters return null until set again.
        sdkUserName = null;
        sdkUserId = null;
        sdkUserAge = 0;

        holidays = 0;
        minAge = 0;
        loginTime = 0;
        sdkUserToken = null;
        sdkUserPhone = null;
        sdkUserIsVerify = false;

        // Bind info is cleared here and also in cleanUserData, so either reset drops the bound
        // mobile, name and ID card.
        uBindIdCard = null;
        uBindIdName = null;
        uBindMobile = null;

        gameRoleId = null;
        gameRoleName = null;
        gameRoleLevel = null;
        gameServerId = null;
        gameServerName = null;
        gameBalance = null;
        gameVip = null;
        gamePartyName = null;
        gameExt = null;
        gameCreateTime = null;
        gameUpTime = null;
        gameLastRoleName = null;

        // Among the support and agreement fields, only the marquee prompt is reset; kf, kfQQ,
        // kfurl and the agreement texts stay.
        userHorsePrompt = null;

        // Clears the public field, so a direct reader of floatWindowData also sees null
        // afterwards.
        floatWindowData = null;
    }


    /**
     * 清理用户信息
     */
    public static void cleanUserData() {
        // Resets the logged-in user's identity, age limits, token, phone, verify flag and bind
        // info, but keeps init data and role data.
        sdkUserId = null;
        sdkUserAge = 0;

        // holidays, minAge and loginTime go back to 0 together with the user, so age checks start
        // from defaults until the next login sets them.
        holidays = 0;
        minAge = 0;
        loginTime = 0;


        sdkUserName = null;
        sdkUserToken = null;

        sdkUserPhone = null;
        sdkUserIsVerify = false;

        uBindIdCard = null;
        uBindIdName = null;
        uBindMobile = null;

        // Page URLs are treated as part of the user session here, but cleanSDKData does not clear
        // them.
        accountUrl = null;
        serviceUrl = null;
        voucherUrl = null;
        giftUrl = null;
    }

    /**
     * get,set
     */
    public static boolean isIsDoLogout() {
        // Neither cleaner resets this flag, so it stays as set until setIsDoLogout is called
        // again.
        return isDoLogout;
    }

    public static void setIsDoLogout(boolean isDoLogout_) {
        isDoLogout = isDoLogout_;
    }

    public static String getpUserId() {
        return pUserId;
    }

    public static void setpUserId(String pUserId_) {
        pUserId = pUserId_;
    }

    public static String getpUserName() {
        return pUserName;
    }

    public static void setpUserName(String pUserName_) {
        pUserName = pUserName_;
    }

    public static boolean isSdkUserIsVerify() {
        // Returns false after either cleaner runs, since both reset it.
        return sdkUserIsVerify;
    }

    public static void setSdkUserIsVerify(boolean sdkUserIsVerify) {
        SDKData.sdkUserIsVerify = sdkUserIsVerify;
    }

    public static boolean isLogSwitch() {
        return logSwitch;
    }

    public static void setLogSwitch(boolean logSwitch) {
        SDKData.logSwitch = logSwitch;
    }

    public static String getKfQQ() {
        // TextUtils.isEmpty is true for both null and "", so an unset or blank value falls back to
        // the built-in default string.
        if (TextUtils.isEmpty(kfQQ)) {
            //返回默认
            return StringDecoder.decodeString(new byte[]{},
                    new byte[]{});
        } else {
            return kfQQ;
        }

    }

    public static void setKfQQ(String kfQQ_) {
        kfQQ = kfQQ_;
    }

    public static String getUserHorsePrompt() {
        return userHorsePrompt;
    }

    public static void setUserHorsePrompt(String userHorsePrompt_) {
        userHorsePrompt = userHorsePrompt_;
    }

    public static String getUserAgreement() {
        // The configured value from SDKApplication.getSdkConfig() wins over the cached field. For
        // example, config "A" with cache "B" returns "A"; config empty with cache "B" returns "B";
        // both empty returns the built-in default.
        if (!TextUtils.isEmpty(SDKApplication.getSdkConfig().getUserAgree()))
            return SDKApplication.getSdkConfig().getUserAgree();
        else {
            // Reached only when the config value is empty; a null or blank cache falls through to
            // the default.
            if (TextUtils.isEmpty(userAgreement)) {
                return StringDecoder.decodeString(new byte[]{}, new byte[]{});
            }
            return userAgreement;
        }
    }

    public static void setUserAgreement(String userAgreement_) {
        userAgreement = userAgreement_;
    }

    public static String getPrivacyAgreement() {
        // Same order as getUserAgreement: config first, then the cached field, then the built-in
        // default.
        if (!TextUtils.isEmpty(SDKApplication.getSdkConfig().getUserPrivacy()))
            return SDKApplication.getSdkConfig().getUserPrivacy();
        else {
            if (TextUtils.isEmpty(privacyAgreement)) {
                return StringDecoder.decodeString(new byte[]{},
                        new byte[]{});
            }
            return privacyAgreement;
        }
    }

    public static void setPrivacyAgreement(String privacyAgreement_) {
        privacyAgreement = privacyAgreement_;
    }

    public static String getUserFindPwd() {
        // Null or blank falls back to the built-in default, so callers never get null here.
        if (TextUtils.isEmpty(userFindPwd)) {
            return StringDecoder.decodeString(new byte[]{},
                    new byte[]{});
        } else {
            return userFindPwd;
        }
    }

    public static void setUserFindPwd(String userFindPwd_) {
        userFindPwd = userFindPwd_;
    }

    public static boolean isPhoneBind() {
        return phoneBind;
    }

    public static void setPhoneBind(boolean phoneBind) {
        SDKData.phoneBind = phoneBind;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setPhoneNumber(String phoneNumber) {
        SDKData.phoneNumber = phoneNumber;
    }

    public static boolean isXfcShow() {
        return xfcShow;
    }

    public static void setXfcShow(boolean xfcShow) {
        SDKData.xfcShow = xfcShow;
    }

    public static boolean isBindShow() {
        return bindShow;
    }

    public static void setBindShow(boolean bindShow) {
        SDKData.bindShow = bindShow;
    }

    public static int getMinAge() {
        return minAge;
    }

    public static void setMinAge(int minAge) {
        SDKData.minAge = minAge;
    }

    public static int getHolidays() {
        return holidays;
    }

    public static void setHolidays(int holidays) {
        SDKData.holidays = holidays;
    }

    /**
     * Holds the server time passed to setLoginTime; both cleaners set it back to 0.
     */
    public static long getLoginTime() {
        return loginTime;
    }

    public static void setLoginTime(long serverTime) {
        SDKData.loginTime = serverTime;
    }

    /**
     * Starts at -1 and is reset by neither cleaner, so once set it keeps its value across logouts.
     */
    public static int getSdkUserIsAdult() {
        return sdkUserIsAdult;
    }

    public static void setSdkUserIsAdult(int sdkUserIsAdult_) {
        sdkUserIsAdult = sdkUserIsAdult_;
    }

    /**
     * Returns null before setSdkGID and again after cleanSDKData.
     */
    public static String getSdkGID() {
        return sdkGID;
    }

    public static String getGameRoleId() {
        return gameRoleId;
    }

    public static void setGameRoleId(String gameRoleId_) {
        gameRoleId = gameRoleId_;
    }

    public static String getGameRoleName() {
        return gameRoleName;
    }

    public static void setGameRoleName(String gameRoleName_) {
        gameRoleName = gameRoleName_;
    }

    public static String getGameRoleLevel() {
        return gameRoleLevel;
    }

    public static void setGameRoleLevel(String gameRoleLevel_) {
        gameRoleLevel = gameRoleLevel_;
    }

    public static String getGameServerId() {
        return gameServerId;
    }

    public static void setGameServerId(String gameServerId_) {
        gameServerId = gameServerId_;
    }

    public static String getGameServerName() {
        return gameServerName;
    }

    public static void setGameServerName(String gameServerName_) {
        gameServerName = gameServerName_;
    }

    public static String getGameBalance() {
        return gameBalance;
    }

    public static void setGameBalance(String gameBalance_) {
        gameBalance = gameBalance_;
    }

    public static String getGameVip() {
        return gameVip;
    }

    public static void setGameVip(String gameVip_) {
        gameVip = gameVip_;
    }

    public static String getGamePartyName() {
        return gamePartyName;
    }

    public static void setGamePartyName(String gamePartyName_) {
        gamePartyName = gamePartyName_;
    }

    public static String getGameExt() {
        return gameExt;
    }

    public static void setGameExt(String gameExt_) {
        gameExt = gameExt_;
    }

    public static String getGameCreateTime() {
        return gameCreateTime;
    }

    public static void setGameCreateTime(String gameCreateTime_) {
        gameCreateTime = gameCreateTime_;
    }

    public static String getGameUpTime() {
        return gameUpTime;
    }

    public static void setGameUpTime(String gameUpTime_) {
        gameUpTime = gameUpTime_;
    }

    public static String getGameLastRoleName() {
        return gameLastRoleName;
    }

    public static void setGameLastRoleName(String gameLastRoleName_) {
        gameLastRoleName = gameLastRoleName_;
    }

    public static String getGameRoleGender() {
        return gameRoleGender;
    }

    public static void setGameRoleGender(String gameRoleGender_) {
        gameRoleGender = gameRoleGender_;
    }

    public static String getGameRoleFightValue() {
        return gameRoleFightValue;
    }

    public static void setGameRoleFightValue(String gameRoleFightValue_) {
        gameRoleFightValue = gameRoleFightValue_;
    }

    public static String getGameRoleProfession() {
        return gameRoleProfession;
    }

    public static void setGameRoleProfession(String gameRoleProfession_) {
        gameRoleProfession = gameRoleProfession_;
    }

    public static void setSdkGID(String sdkGID_) {
        sdkGID = sdkGID_;
    }

    public static String getKf() {
        return kf;
    }

    public static void setKf(String kf_) {
        kf = kf_;
    }

    /**
     * Backed by the lowercase field kfurl; no default is applied, unlike getKfQQ.
     */
    public static String getKfUrl() {
        return kfurl;
    }

    public static void setKfUrl(String kfurl_) {
        kfurl = kfurl_;
    }

    public static String getSdkAppKey() {
        return sdkAppKey;
    }

    public static void setSdkAppKey(String sdkAppKey_) {
        sdkAppKey = sdkAppKey_;
    }

    public static String getSdkPartnerID() {
        return sdkPartnerID;
    }

    public static void setSdkPartnerID(String sdkPartnerID_) {
        sdkPartnerID = sdkPartnerID_;
    }

    public static String getSdkVer() {
        return sdkVer;
    }

    public static void setSdkVer(String sdkVer_) {
        sdkVer = sdkVer_;
    }

    public static String getSdkUserName() {
        return sdkUserName;
    }

    public static void setSdkUserName(String sdkUserName_) {
        sdkUserName = sdkUserName_;
    }

    public static String getSdkUserId() {
        return sdkUserId;
    }

    public static void setSdkUserId(String sdkUserId_) {
        sdkUserId = sdkUserId_;
    }

    public static String getSdkUserToken() {
        // Null before login and after either cleaner.
        return sdkUserToken;
    }

    public static void setSdkUserToken(String sdkUserToken_) {
        sdkUserToken = sdkUserToken_;
    }

    public static int getSdkUserAge() {
        return sdkUserAge;
    }

    public static void setSdkUserAge(int sdkUserAge_) {
        sdkUserAge = sdkUserAge_;
    }

    public static String getSdkUserPhone() {
        return sdkUserPhone;
    }

    public static void setSdkUserPhone(String sdkUserPhone_) {
        sdkUserPhone = sdkUserPhone_;
    }

    public static String getCurrentMPayOrder() {
        return currentMPayOrder;
    }

    public static void setCurrentMPayOrder(String currentMPayOrder_) {
        currentMPayOrder = currentMPayOrder_;
    }

    public static String getSdkReferPkg() {
        return sdkReferPkg;
    }

    public static void setSdkReferPkg(String sdkReferPkg_) {
        sdkReferPkg = sdkReferPkg_;
    }

    public static String getUserLastLogin() {
        // The stored value is passed through JFEncrypt.decryptInfo before it is returned.
        return JFEncrypt.decryptInfo(SP_UTILS.getString(USER_LAST_LOGIN));
    }

    public static void setUserLastLogin(String mLastLogin) {
        // The value passes through JFEncrypt.encryptInfo before it is written, so getUserLastLogin
        // must decrypt it to get the same value back.
        SP_UTILS.put(USER_LAST_LOGIN, JFEncrypt.encryptInfo(mLastLogin));
    }

    public static String getUserRecord() {
        // Read and written as is, with no JFEncrypt step, unlike the last login value.
        return SP_UTILS.getString(USER_RECORD);
    }

    public static void setUserRecord(String mRecord) {
        SP_UTILS.put(USER_RECORD, mRecord);
    }

    public static int getUserStoreWh() {
        // Returns 0 when the key has never been written.
        return SP_UTILS.getInt(USER_STORE_WH, 0);
    }

    public static void setUserStoreWh(int mStoreWh) {
        SP_UTILS.put(USER_STORE_WH, mStoreWh);
    }

    public static int getFWLastX() {
        // Uses the one-argument getInt, so the value for a missing key is whatever SPUtils returns
        // by default; the same holds for getFWLastY.
        return SP_UTILS.getInt(FW_LAST_X);
    }

    public static void setFwLastX(int mLastX) {
        SP_UTILS.put(FW_LAST_X, mLastX);
    }

    public static int getFWLastY() {
        return SP_UTILS.getInt(FW_LAST_Y);
    }

    public static void setFwLastY(int mLastY) {
        SP_UTILS.put(FW_LAST_Y, mLastY);
    }

    public static boolean getFwSwitchStatus() {
        // Uses the one-argument getBoolean, so a missing key gives SPUtils' default, while
        // getFwGameSwitchStatus falls back to true.
        return SP_UTILS.getBoolean(FW_SWITCH_STATUS);
    }

    public static void setFwSwitchStatus(boolean mSwitchStatus) {
        SP_UTILS.put(FW_SWITCH_STATUS, mSwitchStatus);
    }

    public static boolean getFwGameSwitchStatus() {
        // Defaults to true when the key is missing, so the game switch counts as on until it is
        // saved as false.
        return SP_UTILS.getBoolean(FW_GAME_SWITCH_STATUS, true);
    }

    public static void setFwGameSwitchStatus(boolean mGameSwitchStatus) {
        SP_UTILS.put(FW_GAME_SWITCH_STATUS, mGameSwitchStatus);
    }

    public static String getUpdateApkVersion() {
        // Version and path values are stored through JFEncrypt and decrypted on every read.
        return JFEncrypt.decryptInfo(SP_UTILS.getString(UPDATE_APK_VERSION));
    }

    public static void setUpdateApkVersion(String UpdateApkVersion_) {
        SP_UTILS.put(UPDATE_APK_VERSION, JFEncrypt.encryptInfo(UpdateApkVersion_));
    }

    public static String getUpdateApkPath() {
        return JFEncrypt.decryptInfo(SP_UTILS.getString(UPDATE_APK_PATH));
    }

    public static void setUpdateApkPath(String UpdateApkPath_) {
        SP_UTILS.put(UPDATE_APK_PATH, JFEncrypt.encryptInfo(UpdateApkPath_));
    }

    public static String getRandomUserName() {
        // Saved random account name and password go through JFEncrypt on both write and read, like
        // the last login value.
        return JFEncrypt.decryptInfo(SP_UTILS.getString(RANDOM_USER_NAME));
    }

    public static void setRandomUserName(String RandomUserName_) {
        SP_UTILS.put(RANDOM_USER_NAME, JFEncrypt.encryptInfo(RandomUserName_));
    }

    public static String getRandomUserPwd() {
        return JFEncrypt.decryptInfo(SP_UTILS.getString(RANDOM_USER_PWD));
    }

    public static void setRandomUserPwd(String RandomUserPwd_) {
        SP_UTILS.put(RANDOM_USER_PWD, JFEncrypt.encryptInfo(RandomUserPwd_));
    }

    public static boolean getSdkFirstActive() {
        // Defaults to true, so a fresh install reads true until setSdkFirstActive(false) is saved.
        return SP_UTILS.getBoolean(SDK_FIRST_ACTIVE, true);
    }

    public static void setSdkFirstActive(boolean FirstActive_) {
        SP_UTILS.put(SDK_FIRST_ACTIVE, FirstActive_);
    }

    public static int getSdkAppBoot() {
        // Defaults to 1 when never written. This stored count is separate from the in-memory
        // bootCount, which also starts at 1.
        return SP_UTILS.getInt(SDK_APP_BOOT, 1);
    }

    public static void setSdkAppBoot(int AppBoot_) {
        SP_UTILS.put(SDK_APP_BOOT, AppBoot_);
    }

    public static int getIsAgreeDone() {
        // Defaults to 0 until setIsAgreeDone stores another value.
        return SP_UTILS.getInt(IS_AGREE_DONE, 0);
    }

    public static void setIsAgreeDone(int IsAgreeDone_) {
        SP_UTILS.put(IS_AGREE_DONE, IsAgreeDone_);
    }

    public static String getuBindMobile() {
        // Bind info lives only in memory and is cleared by both cleanSDKData and cleanUserData.
        return uBindMobile;
    }

    public static void setuBindMobile(String uBindMobile_) {
        uBindMobile = uBindMobile_;
    }

    public static String getuBindIdName() {
        return uBindIdName;
    }

    public static void setuBindIdName(String uBindIdName_) {
        uBindIdName = uBindIdName_;
    }

    public static String getuBindIdCard() {
        return uBindIdCard;
    }

    public static void setuBindIdCard(String uBindIdCard_) {
        uBindIdCard = uBindIdCard_;
    }

    public static String getAuthBeat() {
        // Returns the static field as is; it keeps its initial null unless assigned elsewhere in
        // this class.
        return authBeat;
    }

    public static int getBootCount() {
        // Starts at 1 in memory and is not reset by either cleaner.
        return bootCount;
    }

    public static void setBootCount(int bootCount_) {
        bootCount = bootCount_;
    }

    public static String getAccountUrl() {
        return accountUrl;
    }

    public static void setAccountUrl(String accountUrl_) {
        accountUrl = accountUrl_;
    }

    public static String getServiceUrl() {
        return serviceUrl;
    }

    public static void setServiceUrl(String serviceUrl_) {
        serviceUrl = serviceUrl_;
    }

    public static String getVoucherUrl() {
        return voucherUrl;
    }

    public static void setVoucherUrl(String voucherUrl_) {
        voucherUrl = voucherUrl_;
    }

    public static String getGiftUrl() {
        return giftUrl;
    }

    public static void setGiftUrl(String giftUrl_) {
        giftUrl = giftUrl_;
    }

    public static String getFloatWindowData() {
        // Returns the same value as reading the public floatWindowData field directly.
        return floatWindowData;
    }

    public static void setFloatWindowData(String floatWindowData) {
        SDKData.floatWindowData = floatWindowData;
    }

    public static String getpNickName() {
        // Like the other p-prefixed fields, it survives both cleaners.
        return pNickName;
    }

    public static void setpNickName(String pNickName_) {
        pNickName = pNickName_;
    }
}

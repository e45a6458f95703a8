/*
 * Record of a game role's state plus an extra propData string, prepared for handing to the SDK in
 * serialized form. SubmitPropBuilder collects values through chained setters, and build copies
 * them into a new instance. The instance then renders them either as a JSON string through
 * toString or as a string-to-string map through toHash. Only the builder writes the fields, except
 * propData, which setPropData can also change. Unset builder values come through as null for
 * strings and -1 for numbers, and the two output forms handle nulls differently.
 */
package com.obdeno.fxkernel.core.api;

import com.obdeno.fxkernel.pack.StringDecoder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JFSubmitPropInfo {

    /**
     * The int and long fields are JSON numbers in toString but decimal strings in toHash.
     */
    private String submitRoleId;
    private String submitRoleName;
    private int submitRoleLevel;
    private String submitServerId;
    private String submitServerName;
    private int submitBalance;
    private int submitVip;
    private String submitParty;
    private long submitTimeCreate;
    private String submitExt;

    private String roleGender;
    private String roleFightValue;
    private String roleProfession;
    /**
     * The only field that can change after build, through setPropData.
     */
    private String propData;

    /**
     * Plain accessors that return fields as stored, so an unset builder value reads back as null
     * or -1.
     */
    public String getPropData() {
        return propData;
    }

    public String getRoleFightValue() {
        return roleFightValue;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getRoleProfession() {
        return roleProfession;
    }

    public int getSubmitBalance() {
        return submitBalance;
    }

    public String getSubmitExt() {
        return submitExt;
    }

    public String getSubmitParty() {
        return submitParty;
    }

    public String getSubmitRoleId() {
        return submitRoleId;
    }

    public int getSubmitRoleLevel() {
        return submitRoleLevel;
    }

    public String getSubmitRoleName() {
        return submitRoleName;
    }

    public String getSubmitServerId() {
        return submitServerId;
    }

    public String getSubmitServerName() {
        return submitServerName;
    }

    public long getSubmitTimeCreate() {
        return submitTimeCreate;
    }

    public int getSubmitVip() {
        return submitVip;
    }

    /**
     * toString and toHash read the field at call time, so output produced after this call shows
     * the new value.
     */
    public void setPropData(String propData) {
        this.propData = propData;
    }

    /**
     * Direct construction leaves strings null and numbers 0, unlike the builder's -1 defaults.
     */
    public JFSubmitPropInfo() {
    }

    @Override
    public String toString() {
        // Builds a fresh JSONObject on each call, with one key per field (14 in all). org.json's
        // put with a null value removes the key, so string fields left null are absent from the
        // JSON rather than written as null.
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitRoleId);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitRoleName);
            // An int goes in as a JSON number, so a level of 30 appears unquoted as 30.
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitRoleLevel);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitServerId);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitServerName);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitBalance);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitVip);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitParty);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitExt);
            // The long is stored as a JSON number; the builder default -1 appears as -1 if the
            // creation time was never set.
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    submitTimeCreate);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    roleGender);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    roleFightValue);
            json.put(StringDecoder.decodeString(
                            new byte[]{}, new byte[]{}),
                    roleProfession);
            json.put(StringDecoder.decodeString(
                            new byte[]{},
                            new byte[]{}),
                    propData);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Returns a new map on each call. HashMap accepts null values, so unlike toString every key is
     * present and null strings stay as null entries.
     */
    public HashMap<String, String> toHash() {
        HashMap<String, String> mapConf = new HashMap<String, String>();
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                submitRoleId);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                submitRoleName);
        // String concatenation turns the int into decimal text: a role built with
        // submitRoleLevel(30) yields "30", and one never set yields "-1".
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                "" + submitRoleLevel);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                submitServerId);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                submitServerName);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                "" + submitBalance);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                "" + submitVip);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                submitParty);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                submitExt);
        // String.valueOf gives the same decimal form for the long, e.g. 12345 becomes "12345".
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                String.valueOf(submitTimeCreate));
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                roleGender);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                roleFightValue);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{}, new byte[]{}),
                roleProfession);
        mapConf.put(StringDecoder.decodeString(
                        new byte[]{},
                        new byte[]{}),
                propData);
        return mapConf;
    }


    /**
     * JFSubmitPropInfo 构造器
     *
     * @description: 参数传递对象
     */
    public static class SubmitPropBuilder {

        /**
         * Defaults mark unset values, null for strings and -1 for numbers, and build copies them
         * through unchanged.
         */
        private String submitRoleId = null;
        private String submitRoleName = null;
        private int submitRoleLevel = -1;
        private String submitServerId = null;
        private String submitServerName = null;
        private int submitBalance = -1;
        private int submitVip = -1;
        /**
         * The only string field whose default is not null; it starts from the value returned by
         * decodeString, so a built info carries it even if submitParty is never called.
         */
        private String submitParty = StringDecoder.decodeString(
                new byte[]{},
                new byte[]{});
        private long submitTimeCreate = -1;
        private String submitExt = null;

        private String roleGender = null;
        private String roleFightValue = null;
        private String roleProfession = null;
        private String propData = null;

        public SubmitPropBuilder() {
        }

        /**
         * Each call creates a new JFSubmitPropInfo and copies the fields one by one, so the
         * builder can be reused or changed without affecting instances already built. No field is
         * checked here; checking is left to whoever consumes the result.
         */
        public JFSubmitPropInfo build() {
            JFSubmitPropInfo info = new JFSubmitPropInfo();
            info.submitRoleId = this.submitRoleId;
            info.submitRoleName = this.submitRoleName;
            info.submitRoleLevel = this.submitRoleLevel;
            info.submitServerId = this.submitServerId;
            info.submitServerName = this.submitServerName;
            info.submitBalance = this.submitBalance;
            info.submitVip = this.submitVip;
            info.submitParty = this.submitParty;
            info.submitTimeCreate = this.submitTimeCreate;
            info.submitExt = this.submitExt;

            info.roleGender = this.roleGender;
            info.roleFightValue = this.roleFightValue;
            info.roleProfession = this.roleProfession;
            info.propData = this.propData;

            return info;
        }

        /**
         * Every setter stores its argument as given, with no range or null check, and returns this
         * so calls can be chained, e.g. new
         * SubmitPropBuilder().submitRoleId(id).submitRoleLevel(30).build().
         */
        public SubmitPropBuilder setPropData(String propData) {
            this.propData = propData;
            return this;
        }

        public SubmitPropBuilder setRoleFightValue(String roleFightValue) {
            this.roleFightValue = roleFightValue;
            return this;
        }

        public SubmitPropBuilder setRoleGender(String roleGender) {
            this.roleGender = roleGender;
            return this;
        }

        public SubmitPropBuilder setRoleProfession(String roleProfession) {
            this.roleProfession = roleProfession;
            return this;
        }

        /**
         * Passing -1 cannot be told apart from never calling this setter, because -1 is also the
         * default.
         */
        public SubmitPropBuilder submitBalance(int submitBalance) {
            this.submitBalance = submitBalance;
            return this;
        }

        public SubmitPropBuilder submitExt(String submitExt) {
            this.submitExt = submitExt;
            return this;
        }

        /**
         * Passing null replaces the default, and toString then omits the party key.
         */
        public SubmitPropBuilder submitParty(String submitParty) {
            this.submitParty = submitParty;
            return this;
        }

        public SubmitPropBuilder submitRoleId(String submitRoleId) {
            this.submitRoleId = submitRoleId;
            return this;
        }

        /**
         * Negative levels are accepted as they are; only -1 coincides with the unset default.
         */
        public SubmitPropBuilder submitRoleLevel(int submitRoleLevel) {
            this.submitRoleLevel = submitRoleLevel;
            return this;
        }

        public SubmitPropBuilder submitRoleName(String submitRoleName) {
            this.submitRoleName = submitRoleName;
            return this;
        }

        public SubmitPropBuilder submitServerId(String submitServerId) {
            this.submitServerId = submitServerId;
            return this;
        }

        public SubmitPropBuilder submitServerName(String submitServerName) {
            this.submitServerName = submitServerName;
            return this;
        }

        /**
         * Takes a long, unlike the int setters, and like them stores the value without checking
         * it.
         */
        public SubmitPropBuilder submitTimeCreate(long submitTimeCreate) {
            this.submitTimeCreate = submitTimeCreate;
            return this;
        }

        /**
         * As with submitBalance, an explicit -1 reads the same as unset in both output forms.
         */
        public SubmitPropBuilder submitVip(int submitVip) {
            this.submitVip = submitVip;
            return this;
        }
    }
}

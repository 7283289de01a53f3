/*
 * Public-field record with no logic; ExtType is a primitive int that defaults to 0, while every
 * String field stays null until it is assigned.
 */
package valrinor.struct;

public class ExtSetValue {
    public int ExtType;
    public String ExtAdmin;
    public String ExtPass;
    public String ExtIP;
    public String Ext2G_Name;
    public String Ext2G_Pass;
    public String Ext2G_Encrypt;
    public String Ext2G_Auth;
    public String Ext5G_Name;
    public String Ext5G_Pass;
    public String Ext5G_Encrypt;
    public String Ext5G_Auth;
    public String Extending2G_Name;
    public String Extending5G_Name;
}

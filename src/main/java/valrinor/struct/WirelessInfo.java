/*
 * String-only record; WirelessAdapter reads every field except Encrypt when it builds a row.
 */
package valrinor.struct;

public class WirelessInfo {
    public String Mac;
    public String Name;
    public String Channel;
    public String Auth;
    public String Encrypt;
    public String Power;
}

/*
 * Public-field record with no logic; firmware_version is a boxed Double and may hold null.
 */
package valrinor.struct;

public class ExtInfo {
    public String product_name;
    public String ext_ip;
    public String ext_mac;
    public String system_type;
    public Double firmware_version;
}

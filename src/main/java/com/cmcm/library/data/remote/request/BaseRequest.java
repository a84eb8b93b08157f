/*
 * Holds the product version and device id sent with a request, read and written through plain
 * getters and setters.
 */
package com.cmcm.library.data.remote.request;

public class BaseRequest{


    private static String version_code;



    private static String androidId;

    /**
     * The Version of the product
     */
    private String ver;
    private String device_id;





    public BaseRequest() {
    }



    public void setVer(String ver) {
        this.ver = ver;
    }


    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getVer() {
        return ver;
    }

    public String getDevice_id() {
        return device_id;
    }

}

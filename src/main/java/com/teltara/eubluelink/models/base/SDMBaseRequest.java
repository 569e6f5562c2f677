/*
 * Serializable holder for one service number string, set and read through a single setter and
 * getter with no checks.
 */
package com.teltara.eubluelink.models.base;

import java.io.Serializable;

public class SDMBaseRequest implements Serializable
{
    private String ServiceNo;

    public String getServiceNo()
    {
        return ServiceNo;
    }

    public void setServiceNo( String sNum )
    {
        ServiceNo = sNum;
    }
}

/*
 * A String-only bean that TableOperate writes and reads by reflection and MediationRequest
 * serialises.
 */
package com.dralelix.database.dao;

/**
 * One row of the "mediation" table; the fields are named as its columns.
 */
public class MediationEvent
{
    /**
     * Every field must be a String named after a mediation column: TableOperate.insertAll casts
     * each declared field to String, and a mismatched name fails the insert.
     */
    private String platform;
    private String adtype;
    private String adid;
    private String type;
    private String time;

    public String getPlatform()
    {
        return platform;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public String getAdtype()
    {
        return adtype;
    }

    public void setAdtype(String adtype)
    {
        this.adtype = adtype;
    }

    public String getAdid()
    {
        return adid;
    }

    public void setAdid(String adid)
    {
        this.adid = adid;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
}

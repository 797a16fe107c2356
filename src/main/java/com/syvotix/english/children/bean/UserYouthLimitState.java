/*
 * Holds IsContinuity as a string, and IsSetPwd and IsOpen as booleans that default to false, each
 * behind plain accessors.
 */
package com.syvotix.english.children.bean;

public class UserYouthLimitState
{
    private String IsContinuity;
    /**
     * The boolean getters use the get prefix, getIsSetPwd and getIsOpen, rather than is.
     */
    private boolean IsSetPwd;
    private boolean IsOpen;

    public String getIsContinuity()
    {
        return IsContinuity;
    }

    public void setIsContinuity(String isContinuity)
    {
        IsContinuity = isContinuity;
    }

    public boolean getIsSetPwd()
    {
        return IsSetPwd;
    }

    public void setIsSetPwd(boolean isSetPwd)
    {
        IsSetPwd = isSetPwd;
    }

    public boolean getIsOpen()
    {
        return IsOpen;
    }

    public void setIsOpen(boolean isOpen)
    {
        IsOpen = isOpen;
    }
}

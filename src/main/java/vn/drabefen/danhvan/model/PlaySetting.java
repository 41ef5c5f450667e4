/*
 * Holds one mutable integer target, set through the constructor.
 */
package vn.drabefen.danhvan.model;

public class PlaySetting
{

    public int iTarget = 0;


    public PlaySetting(int iTarget)
    {
        this.iTarget = iTarget;

    }
}

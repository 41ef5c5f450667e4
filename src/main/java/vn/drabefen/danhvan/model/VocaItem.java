/*
 * Pairs an integer ID with a Vietnamese and an English string, exposed as public fields and
 * through plain getters and setters.
 */
package vn.drabefen.danhvan.model;

public class VocaItem
{
    public int ID = -1;
    public String viet = "quả táo";
    public String eng = "apple";
    /**
     * Built with no arguments, an item keeps ID -1 and the sample word pair in viet and eng.
     */
    public VocaItem(){}
    public VocaItem(int id,String vn,String en)
    {
        ID = id;
        viet = vn;
        eng = en;
    }

    public int getID()
    {
        return ID;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public String getViet()
    {
        return viet;
    }

    public void setViet(String viet)
    {
        this.viet = viet;
    }

    public String getEng()
    {
        return eng;
    }

    public void setEng(String eng)
    {
        this.eng = eng;
    }
}

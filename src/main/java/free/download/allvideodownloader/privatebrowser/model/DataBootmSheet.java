/*
 * Groups the items shown on one page of the menu sheet, where each item pairs an id with a
 * drawable resource and a label.
 */
package free.download.allvideodownloader.privatebrowser.model;

import java.util.ArrayList;

/**
 * One page of the menu sheet with its items.
 */
public class DataBootmSheet {
    private final int page;
    private final ArrayList<DataIntterList> arrDataIntterList;

    public DataBootmSheet(int page, ArrayList<DataIntterList> arrDataIntterList) {
        this.page = page;
        this.arrDataIntterList = arrDataIntterList;
    }

    public ArrayList<DataIntterList> getArrDataIntterList() {
        return arrDataIntterList;
    }

    /**
     * One menu entry holding an id, an icon resource id and a display name; the icon and the name
     * are the parts exposed through getters.
     */
    public static class DataIntterList {
        private final int id;
        private final int inDrawableId;
        private final String strName;

        public DataIntterList(int id, int inDrawableId, String strName) {
            this.id = id;
            this.inDrawableId = inDrawableId;
            this.strName = strName;
        }

        public int getInDrawableId() {
            return inDrawableId;
        }

        public String getStrName() {
            return strName;
        }
    }
}

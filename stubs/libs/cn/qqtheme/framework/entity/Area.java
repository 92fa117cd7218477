// Stand-in for AndroidPicker's area entity (cn.qqtheme.framework 1.5.x API): an area's id and name.
package cn.qqtheme.framework.entity;

public class Area {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}

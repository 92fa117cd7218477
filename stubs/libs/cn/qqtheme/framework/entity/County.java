// Stand-in for AndroidPicker's county entity (cn.qqtheme.framework 1.5.x API): the leaf area.
package cn.qqtheme.framework.entity;

public class County extends Area {
}

package dw.com.entity;

/** Same shape as DuihuanEntity. */
public class YjDuiEntity extends DuihuanEntity {
}

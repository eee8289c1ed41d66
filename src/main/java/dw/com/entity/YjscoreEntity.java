package dw.com.entity;

/** Same shape as ByscoreEntity. */
public class YjscoreEntity extends ByscoreEntity {
}

package dw.com.entity;

/** Same shape as ByscoreEntity. */
public class JscoreEntity extends ByscoreEntity {
}

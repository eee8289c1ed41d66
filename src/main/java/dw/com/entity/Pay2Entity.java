package dw.com.entity;

/** Same shape as PayEntity. */
public class Pay2Entity extends PayEntity {
}

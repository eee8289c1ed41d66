package dw.com.entity;

/** Same shape as CityEntity. */
public class CityEntity2 extends CityEntity {
}

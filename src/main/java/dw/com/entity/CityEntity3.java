package dw.com.entity;

/** Same shape as CityEntity. */
public class CityEntity3 extends CityEntity {
}

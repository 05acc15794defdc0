/* Stand-in for AndroidPicker's address entities (com.github.gzuliyujiang:wheelpicker is not served): a named region. */
package com.github.gzuliyujiang.wheelpicker.entity

open class AddressEntity(val name: String)

class ProvinceEntity(name: String) : AddressEntity(name)

class CityEntity(name: String) : AddressEntity(name)

class CountyEntity(name: String) : AddressEntity(name)

/*
 * Serializable id and name pair whose accessors, equality, hash code, string form and both
 * constructors are generated by Lombok.
 */
package com.sylaria.ems.bean.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class TypeAllEntity implements Serializable {
    private long id;
    private String name;
}

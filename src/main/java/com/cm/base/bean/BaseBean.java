/*
 * Empty Serializable base type for data objects, such as those passed to onEvent.
 */
package com.cm.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

}

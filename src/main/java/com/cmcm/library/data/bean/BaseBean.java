package com.cmcm.library.data.bean;

import java.io.Serializable;

/**
 * base bean
 */
public abstract class BaseBean implements Serializable{
}

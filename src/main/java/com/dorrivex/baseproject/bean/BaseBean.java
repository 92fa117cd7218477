/*
 * Empty Serializable root that every data bean here extends.
 */
package com.dorrivex.baseproject.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

}

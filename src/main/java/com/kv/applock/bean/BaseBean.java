/*
 * Empty abstract base that the bean types extend.
 */
package com.kv.applock.bean;

public abstract class BaseBean {
	public BaseBean() {

	}
}

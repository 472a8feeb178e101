package com.common.bean;

import java.io.Serializable;

/**
 * Root of the server beans; equality and hashing come from the subclasses.
 */
public class BaseBean implements Serializable {
}

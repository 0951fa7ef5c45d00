package com.daldavel.module.activeuser.useragree;

/**
 * Constants shared by the agreement screens; none are read yet.
 */
public interface IUserAgreeConstData {
}

/*
 * Declares an abstract Dagger module with no members, so it supplies no bindings.
 */
package com.lanrivio.absensi.service

import dagger.Module

@Module
abstract class ServiceModule

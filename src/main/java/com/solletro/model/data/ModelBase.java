package com.solletro.model.data;

/**
 * Common base type of the data models.
 */
public abstract class ModelBase {}

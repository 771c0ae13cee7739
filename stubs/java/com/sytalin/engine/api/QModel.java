// Stand-in for the Sytalin host: the model a matrix belongs to.
package com.sytalin.engine.api;

public interface QModel
{
}

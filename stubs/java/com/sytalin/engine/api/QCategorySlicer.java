// Stand-in for the Sytalin host: chooses the page items of a projection; the stand-in's matrices have no page categories.
package com.sytalin.engine.api;

public interface QCategorySlicer
{
}

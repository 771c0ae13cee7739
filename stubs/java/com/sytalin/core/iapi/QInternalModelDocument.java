// Stand-in for the Sytalin host: a model document, read from its input file.
package com.sytalin.core.iapi;

import com.sytalin.engine.api.QModel;

import java.io.File;

public interface QInternalModelDocument
{
	File getInputFile();

	static QInternalModelDocument getModelDocument(QModel model)
	{
		return (QInternalModelDocument) model;
	}
}

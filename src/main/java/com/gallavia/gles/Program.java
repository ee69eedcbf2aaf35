/*
 * Builds an OpenGL ES 2 shader program from vertex and fragment shader source strings and looks up
 * the locations of a fixed set of uniform and attribute names. The constructor compiles both
 * shaders and links them. If the link fails, it logs the info log, deletes the program and leaves
 * every handle at -1. use binds the program for drawing, getUniform and getAttribute query other
 * names, and release deletes the shaders and the program. Every call needs a current GL context.
 */
package com.gallavia.gles;

import android.opengl.GLES20;
import android.util.Log;

public class Program {
	
	public static final String Texture_Uniform_Name = "texture";

    public static final String Texture_Coordinate_Attrib_Name = "vTexCoordinate";

    public static final String Postion_Coordinate_Attrib_Name = "vPosition";

    public static final String Color_Range_Attrib_Name = "vColorRange";

    public static final String Texture_Transform_Uniform_Name = "textureTransform";
    
    public static final String Vertex_Transform_Uniform_Name = "vertexTransform";

    /**
     * -1 means not created or already deleted; release checks this, so each object is deleted at
     * most once.
     */
    int vertexShaderHandle = -1;
	int fragmentShaderHandle = -1;

    int shaderProgram = -1;

	/**
	 * These hold the locations of the names above. GL returns -1 for a name the linked shaders do
	 * not use, so a handle can be -1 even after a good link.
	 */
	public int textureParamHandle = -1;
    public int textureCoordinateHandle = -1;
    public int positionHandle = -1;
    public int colorRangeHandle = -1;
	public int textureTranformHandle = -1;
	public int vertexTranformHandle = -1;
	

	public Program(String vertexPath, String framgmentPath) {
		vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		// The string passed in is used directly as shader source text.
		GLES20.glShaderSource(vertexShaderHandle, vertexPath);
		GLES20.glCompileShader(vertexShaderHandle);
		
		GLUtils.checkGlError("Vertex shader compile");

		fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		GLES20.glShaderSource(fragmentShaderHandle, framgmentPath);
		GLES20.glCompileShader(fragmentShaderHandle);

        GLUtils.checkGlError("Fragment shader compile");

        shaderProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(shaderProgram, vertexShaderHandle);
        GLES20.glAttachShader(shaderProgram, fragmentShaderHandle);
        GLES20.glLinkProgram(shaderProgram);
		
		GLUtils.checkGlError("Shader program compile");

        int[] link = new int[1];
        GLES20.glGetProgramiv(shaderProgram, GLES20.GL_LINK_STATUS, link, 0);

        if (link[0] != GLES20.GL_TRUE) {
            Log.e("Program", "Error while linking program:\n" + GLES20.glGetProgramInfoLog(shaderProgram));
            GLES20.glDeleteProgram(shaderProgram);
            shaderProgram = -1;
        }

        // Skipped after a failed link, so the handles keep -1.
        if (shaderProgram != -1) {
            textureParamHandle = GLES20.glGetUniformLocation(shaderProgram, Texture_Uniform_Name);
            textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram, Texture_Coordinate_Attrib_Name);
            positionHandle = GLES20.glGetAttribLocation(shaderProgram, Postion_Coordinate_Attrib_Name);
            colorRangeHandle = GLES20.glGetAttribLocation(shaderProgram, Color_Range_Attrib_Name);
            
            textureTranformHandle = GLES20.glGetUniformLocation(shaderProgram, Texture_Transform_Uniform_Name);
            vertexTranformHandle = GLES20.glGetUniformLocation(shaderProgram, Vertex_Transform_Uniform_Name);
        }
	}

	public void release() {
		if (vertexShaderHandle >= 0) {
			GLES20.glDeleteShader(vertexShaderHandle);
			vertexShaderHandle = -1;
		}

		if (fragmentShaderHandle >= 0) {
            GLES20.glDeleteShader(fragmentShaderHandle);
            fragmentShaderHandle = -1;
		}

		if (shaderProgram >= 0) {
            GLES20.glDeleteProgram(shaderProgram);
            shaderProgram = -1;
		}
	}

	public void use() {
        GLES20.glUseProgram(shaderProgram);
	}

	/**
	 * Looked up again on each call; the result is -1 when the name is not an active uniform.
	 */
	public int getUniform(String name) {
        return GLES20.glGetUniformLocation(shaderProgram, name);
	}

	public int getAttribute(String name) {
        return GLES20.glGetAttribLocation(shaderProgram, name);
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
}

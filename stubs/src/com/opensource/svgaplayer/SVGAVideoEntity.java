package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's SVGAVideoEntity: a parsed SVGA animation. The stand-in parser decodes
 * none, so none is ever made.
 */
public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}

package skin.support.widget;

/**
 * Stand-in for skin-support's SkinCompatSupportable: the hook a view or activity implements to
 * re-apply its skin. No skin engine runs here, so nothing calls it but the app itself.
 */
public interface SkinCompatSupportable {

    void applySkin();
}

package unnamed;

@SinceVersion(version="1.4")
public interface ProviderFactory {
 Provider<?> createProvider();
}

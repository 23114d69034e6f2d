// Part of the web stand-in for api.bejson.com (see WebStandIn): turns a JSON example into Java
// source with jsonschema2pojo, as the JSON-to-POJO page answers.
package standin.web;

import com.sun.codemodel.CodeWriter;
import com.sun.codemodel.JCodeModel;
import com.sun.codemodel.JPackage;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.jsonschema2pojo.DefaultGenerationConfig;
import org.jsonschema2pojo.GenerationConfig;
import org.jsonschema2pojo.Jackson2Annotator;
import org.jsonschema2pojo.SchemaGenerator;
import org.jsonschema2pojo.SchemaMapper;
import org.jsonschema2pojo.SchemaStore;
import org.jsonschema2pojo.SourceType;
import org.jsonschema2pojo.rules.RuleFactory;

final class PojoSource {

    static final String ROOT_CLASS = "Root";

    private PojoSource() {
    }

    /** The source of every class generated from the example json, in packageName, one after another. */
    static String generate(String json, String packageName) throws IOException {
        GenerationConfig config = new DefaultGenerationConfig() {
            @Override
            public SourceType getSourceType() {
                return SourceType.JSON;
            }
        };
        SchemaMapper mapper = new SchemaMapper(
                new RuleFactory(config, new Jackson2Annotator(config), new SchemaStore()), new SchemaGenerator());
        JCodeModel model = new JCodeModel();
        mapper.generate(model, ROOT_CLASS, packageName, json);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        model.build(new CodeWriter() {
            @Override
            public OutputStream openBinary(JPackage pkg, String fileName) throws IOException {
                if (out.size() > 0) {
                    out.write('\n');
                }
                // Every file goes into the one buffer; closing a file must not close it.
                return new FilterOutputStream(out) {
                    @Override
                    public void close() throws IOException {
                        flush();
                    }
                };
            }

            @Override
            public void close() {
            }
        });
        return out.toString(StandardCharsets.UTF_8);
    }
}
